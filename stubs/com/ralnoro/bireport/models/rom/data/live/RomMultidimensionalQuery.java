package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomMultidimensionalQuery.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomMultidimensionalQuery extends com.ralnoro.bireport.models.rom.data.live.RomAbstractQuery {

    private boolean pDetail;
    private boolean pColumnSubtotals;
    private boolean pColumnTotals;
    private boolean pRowSubtotals;
    private boolean pRowTotals;
    private com.ralnoro.bireport.models.rom.data.live.navigation.RomNavigationSteps pNavigationSteps;

    public com.ralnoro.bireport.models.rom.data.live.RomAppliedFilters getAppliedFilters() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.RomAxes getAxes() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.RomSortItems getColumnSortItems() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalRankItems getMultidimensionalRankItems() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.navigation.RomNavigationSteps getNavigationSteps() {
        return pNavigationSteps;
    }

    public com.ralnoro.bireport.models.rom.data.live.RomSortItems getRowSortItems() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.RomSortItems getSortItems() {
        return null;
    }

    public boolean isColumnSubtotals() {
        return pColumnSubtotals;
    }

    public boolean isColumnTotals() {
        return pColumnTotals;
    }

    public boolean isDetail() {
        return pDetail;
    }

    public boolean isRowSubtotals() {
        return pRowSubtotals;
    }

    public boolean isRowTotals() {
        return pRowTotals;
    }

    public void setColumnSubtotals(boolean p0) {
        this.pColumnSubtotals = p0;
    }

    public void setColumnTotals(boolean p0) {
        this.pColumnTotals = p0;
    }

    public void setDetail(boolean p0) {
        this.pDetail = p0;
    }

    public void setNavigationSteps(com.ralnoro.bireport.models.rom.data.live.navigation.RomNavigationSteps p0) {
        this.pNavigationSteps = p0;
    }

    public void setRowSubtotals(boolean p0) {
        this.pRowSubtotals = p0;
    }

    public void setRowTotals(boolean p0) {
        this.pRowTotals = p0;
    }
}
