/*
 * Shows block-seasonal components of a UCM card in a table: rows come from the season list kept by
 * SeasonalCardTableModel, cells give type, block size, number, offset, variance and a no-estimate
 * flag, and additions and removals go through UCMCardModel before the table event fires.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models;

import com.ralnoro.analytics.forecasting.client.api.model.support.UcmAbstractSeasonalComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmBlockSeason;

import java.util.List;

public class BlockSeasonalCardTableModel extends SeasonalCardTableModel {
    private static final int TYPE_COLUMN = 0;
    private static final int SIZE_COLUMN = 1;
    private static final int NUMBER_COLUMN = 2;
    private static final int OFFSET_COLUMN = 3;
    private static final int VARIANCE_COLUMN = 4;
    private static final int NOEST_COLUMN = 5;

    /**
     * Kept here because the parent's reference to the same card model is private.
     */
    private UCMCardModel ucmCardModel;

    public BlockSeasonalCardTableModel(Object[] columnNames, List seasons, UCMCardModel ucmCardModel) {
        super(columnNames,seasons,ucmCardModel);
        this.ucmCardModel = ucmCardModel;
    }

    /**
     * Moves the parent's Boolean column, and with it the check-box rendering, from index 3 to
     * index 5.
     */
    protected int getNoEstColumnIndex(){
        return NOEST_COLUMN;
    }

    public Object getValueAt(int row, int col){
        // Columns outside 0 to 5 fall through the switch and return this empty string.
        Object result = "";
        UcmBlockSeason ucmBlockSeason =null;
        if(row<seasons.size()){
            ucmBlockSeason = (UcmBlockSeason)seasons.get(row);
        }

        switch(col){
            case TYPE_COLUMN:
                result = ucmBlockSeason.getType();
                break;
            case SIZE_COLUMN:
                result = new Integer(ucmBlockSeason.getBlocksize());
                break;
            case NUMBER_COLUMN:
                result = new Integer(ucmBlockSeason.getLength());
                break;
            case OFFSET_COLUMN:
                // An offset that was never set shows as a blank cell rather than a number.
                if (ucmBlockSeason.isOffsetSpecified()) {
                    result = new Integer(ucmBlockSeason.getOffset());
                } else {
                    result = "";
                }
                break;
            case VARIANCE_COLUMN:
                // NaN marks an unset variance and is shown as blank.
                Double variance = new Double(ucmBlockSeason.getVariance());
                if(Double.isNaN(variance.doubleValue())){
                    result ="";
                }else{
                    result = variance;
                }
                break;
            case NOEST_COLUMN:
                result = new Boolean(ucmBlockSeason.getNoestVariance());
        }
        return result;
    }

    /**
     * Adds through the card model, not to the seasons list directly, then reports one inserted row
     * at rowIndex; values that are not seasonal components are ignored and columnIndex is unused.
     */
    public void setSelectedValue(Object aValue,int rowIndex,int columnIndex) throws Exception{
        if ( aValue instanceof UcmAbstractSeasonalComponent){
            ucmCardModel.addBlockSeasons((UcmBlockSeason)aValue);
            fireTableRowsInserted(rowIndex,rowIndex);
        }
    }

    /**
     * Overrides the parent's removal so the entry is dropped with removeBlockSeasons instead of
     * removeSeasons.
     */
    protected void deleteRow(int selectedRow){
        if(seasons != null){
            UcmBlockSeason ucmBlockSeason = (UcmBlockSeason)getSeason(selectedRow);
            ucmCardModel.removeBlockSeasons(ucmBlockSeason);
            fireTableRowsDeleted(selectedRow,selectedRow);
        }
    }
}
