package com.ralnoro.analytics.riskhp.mid.export.servlet.style;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Maps a CellType to a style index inside one workbook. Fetch every index needed before calling
 * noMoreCellStyleIndexNeeded for that workbook.
 */
public interface CellStyleIndexProvider {

    /**
     * Returns the cell style index for the specified cellType using workbook instance.  Once the index
     * is created and returned, it can be applied to a cell instance.
     *
     * @param cellType indicates the excel cell style to use.  Example, Row/Column Header, Column Header, Row Header, etc...
     * @param workbook WorkBook instance to get the formatted styling from
     * @return cell styling xf index found in style.xml.  This index can then be applied to any instance of a Cell
     */
    int getCellStyleIndexFor(CellType cellType, Workbook workbook);

    /**
     * Release any cached style records maintained for the workbook instance passed in.
     *
     * @param workbook WorkBook instance to release cached style records.
     */
    void noMoreCellStyleIndexNeeded(Workbook workbook);
}
