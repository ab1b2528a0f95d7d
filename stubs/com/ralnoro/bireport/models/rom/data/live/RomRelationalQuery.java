package com.ralnoro.bireport.models.rom.data.live;

/**
 * Stand-in for the platform's report object model (reports, their data definitions, prompts and interactions): RomRelationalQuery.
 * Only the members that the suite calls; no server is reached here.
 */
public class RomRelationalQuery extends com.ralnoro.bireport.models.rom.data.live.RomAbstractQuery {

    private boolean pDetail;
    private boolean pColumnTotals;
    private com.ralnoro.bireport.models.rom.data.live.navigation.RomNavigationSteps pNavigationSteps;
    private com.ralnoro.bireport.models.rom.data.live.RomAxes pAxes;

    public RomRelationalQuery() {
    }

    public com.ralnoro.bireport.models.rom.data.live.RomAppliedFilters getAppliedFilters() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.RomAxes getAxes() {
        return pAxes;
    }

    public com.ralnoro.bireport.models.rom.data.live.navigation.RomNavigationSteps getNavigationSteps() {
        return pNavigationSteps;
    }

    public com.ralnoro.bireport.models.rom.data.live.definition.RomRankItem getRankItem() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.definition.RomRankItems getRankItems() {
        return null;
    }

    public com.ralnoro.bireport.models.rom.data.live.RomSortItems getSortItems() {
        return null;
    }

    public boolean isColumnTotals() {
        return pColumnTotals;
    }

    public boolean isDetail() {
        return pDetail;
    }

    public void setAxes(com.ralnoro.bireport.models.rom.data.live.RomAxes p0) {
        this.pAxes = p0;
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
}
