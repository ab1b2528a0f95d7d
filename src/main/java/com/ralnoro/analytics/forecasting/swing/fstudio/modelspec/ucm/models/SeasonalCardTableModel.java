/*
 * Table model for plain seasonal components of a UCM card, and base class for the block variant:
 * rows come from the season list given at construction, cells show type, length, variance and a
 * no-estimate flag, and additions and deletions are handed to UCMCardModel before the table is
 * told about them. Subclasses change which column is Boolean by overriding getNoEstColumnIndex.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models;

import com.ralnoro.analytics.forecasting.client.api.model.support.UcmAbstractSeasonalComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmSeason;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SeasonalCardTableModel extends AbstractTableModel{
    protected Object[] columnNames;
    protected List seasons;
    /**
     * Private, so subclasses that need the card model keep their own reference.
     */
    private UCMCardModel ucmCardModel;

    private static final int TYPE_COLUMN = 0;
    private static final int LENGTH_COLUMN = 1;
    private static final int VARIANCE_COLUMN = 2;
    private static final int NOEST_COLUMN = 3;

    public SeasonalCardTableModel(Object[]columnNames,List seasons, UCMCardModel ucmCardModel){
        this.columnNames =columnNames;
        this.seasons = seasons;
        this.ucmCardModel = ucmCardModel;
    }

    public Class getColumnClass(int col) {

        // Asks the overridable hook rather than using NOEST_COLUMN so a subclass's column layout
        // gets the Boolean class.
        if (col==getNoEstColumnIndex()){
            return java.lang.Boolean.class;
        }else{
            return java.lang.Object.class;
        }
    }

    public int getRowCount() {
        // A null season list counts as zero rows.
        return seasons == null ?0:seasons.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    protected int getNoEstColumnIndex(){
        return NOEST_COLUMN;
    }

    /**
     * Returns null when row is at or past the end of the list.
     */
    protected UcmAbstractSeasonalComponent getSeason(int row){
        UcmAbstractSeasonalComponent ucmSeason = null;
        if(row<seasons.size()){
            ucmSeason = (UcmAbstractSeasonalComponent)seasons.get(row);
        }
        return ucmSeason;
    }

    protected void deleteRow(int selectedRow){
        if(seasons != null){
            UcmSeason ucmSeason = (UcmSeason)getSeason(selectedRow);
            ucmCardModel.removeSeasons(ucmSeason);
            fireTableRowsDeleted(selectedRow,selectedRow);
        }
    }

    public Object getValueAt(int row, int col) {
        // An empty string is returned for a missing season or a column outside 0 to 3.
        Object result = "";
        UcmSeason ucmSeason = (UcmSeason)getSeason(row);

        if(ucmSeason != null){

            switch(col){
                case TYPE_COLUMN:
                    result = ucmSeason.getType();
                    break;
                case LENGTH_COLUMN:
                    result = new Integer(ucmSeason.getLength());
                    break;
                case VARIANCE_COLUMN:
                    Double variance = new Double(ucmSeason.getVariance());
                    // NaN marks a variance that was never set, shown as a blank cell.
                    if(Double.isNaN(variance.doubleValue())){
                        result ="";
                    }else{
                        result = variance;
                    }
                    break;
                case NOEST_COLUMN:
                    result = new Boolean(ucmSeason.getNoestVariance());
            }
        }
        return result;
    }

    public String getColumnName( int column ) {
        return (String) columnNames[column];
    }

    /**
     * The card model does the adding; the table only announces one inserted row at rowIndex, and
     * columnIndex is not used.
     */
    public void setSelectedValue(Object aValue,int rowIndex,int columnIndex) throws Exception{
       if ( aValue instanceof UcmAbstractSeasonalComponent){
            ucmCardModel.addSeasons((UcmSeason)aValue);
            fireTableRowsInserted(rowIndex,rowIndex);
        }
    }
}
