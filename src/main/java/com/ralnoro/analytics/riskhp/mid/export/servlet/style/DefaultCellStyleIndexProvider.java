/*
 * Maps each CellType to a built-in style from Excel2010BuiltInCellStyles. Row headers and the
 * row/column intersection share SIXTY_PERCENT_ACCENT_1, and column headers use
 * SIXTY_PERCENT_ACCENT_2. Releasing a workbook drops the per-workbook index records kept by
 * Excel2010BuiltInCellStylesHelper.
 */
package com.ralnoro.analytics.riskhp.mid.export.servlet.style;

import com.ralnoro.export.office.styles.impl.Excel2010BuiltInCellStylesHelper;

import org.apache.poi.ss.usermodel.Workbook;

public class DefaultCellStyleIndexProvider implements CellStyleIndexProvider {

    @Override
    public int getCellStyleIndexFor(CellType cellType, Workbook workbook) {
        int styleIndex = -1;

        // A null workbook or cell type yields -1 without touching the style cache.
        if(workbook == null || cellType == null){
            return styleIndex;
        }

        switch(cellType){
            case ROW_COLUMN_HEADER:{
                styleIndex = Excel2010BuiltInCellStyles.SIXTY_PERCENT_ACCENT_1.getCellStyleIndex(workbook);
                break;
            }
            case COLUMN_HEADER:{
                styleIndex = Excel2010BuiltInCellStyles.SIXTY_PERCENT_ACCENT_2.getCellStyleIndex(workbook);
                break;
            }
            case ROW_HEADER:{
                styleIndex = Excel2010BuiltInCellStyles.SIXTY_PERCENT_ACCENT_1.getCellStyleIndex(workbook);
                break;
            }
        }//end-switch

        return styleIndex;
    }

    @Override
    public void noMoreCellStyleIndexNeeded(Workbook workbook){
        if(workbook != null) {
            // Records are keyed by the workbook's hashCode, the same key the enum constants use
            // when they record a new style.
            Excel2010BuiltInCellStylesHelper.removeStyleRecords(workbook.hashCode());
        }
    }

}
