/*
 * Builds one ColumnInfo per column metadata entry, in list order, for a paged table, and reads
 * cell values from Row objects. Metadata column indexes are 1-based while ColumnInfo ids are
 * 0-based, so the constructor subtracts one and getColumnValue adds it back. For each column the
 * constructor also picks an alignment, optional bar-cell settings and a preferred width. It also
 * remembers which column's name matches the given label column name.
 */
package com.ralnoro.analytics.mfg.warranty.app.table.paged;

import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.BarCellInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RGBColorModel;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.NumericInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableBarCellMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;

public class PagedTableColumnProvider extends AbstractColumnProvider {
    /**
     * The caller's list is kept as given and handed back by getColumnMetadata.
     */
    private List tableColumnMetadata;
    private String labelColumnName;
    /**
     * Holds the 1-based metadata index, not the 0-based ColumnInfo id, of the column whose name
     * equals labelColumnName; it stays 0 if none matches, and the last match wins if several do.
     */
    private int labelColumnIndex;

    public PagedTableColumnProvider(List cols, int initialSize, String labelCol) {
        tableColumnMetadata = cols;
        labelColumnName = labelCol;
        ColumnInfo info;

        Iterator iter = cols.iterator();
        while (iter.hasNext()) {
            TableColumnMetadata meta = (TableColumnMetadata) iter.next();
            String label = meta.getLabel();

            String name = meta.getName();

            // A missing label falls back to the column name, which then also drives the
            // label-width check below.
            if (AppUtilShared.isEmpty(label))
                label = name;
            info = new ColumnInfo(meta.getColumnIndex() - 1, label);
            info.setNameProperty(name);
            info.setAlignment(getColumnAlignment(meta));
            
            if (name.equals(labelColumnName))
            	labelColumnIndex = meta.getColumnIndex();
            
            info.setVisible(meta.isVisible());

            if (meta.getTableBarCellMetadata() != null) {
                TableBarCellMetadata barMeta = meta.getTableBarCellMetadata();
                RGB rgb;
                RGBColorModel rgbModel = barMeta.getBarColor();
                // Every colour component must be above -1; a negative component, or no colour
                // model at all, falls back to the display's system cyan.
                if (rgbModel != null && rgbModel.getRed() > -1 && rgbModel.getGreen() > -1 && rgbModel.getBlue() >-1 ) {
                    rgb = new RGB(rgbModel.getRed(), rgbModel.getGreen(), rgbModel.getBlue());
                } else {
                    rgb = AppUtil.getDisplay().getSystemColor(SWT.COLOR_CYAN).getRGB();
                }
                // A bar column's validator must be a NumericInputFieldValidator, or this cast
                // throws ClassCastException.
                BarCellInfo bci = new BarCellInfo(barMeta.getFormattedMinColVal(), barMeta.getFormattedMaxColVal(), (NumericInputFieldValidator) meta.getValidator(), rgb, barMeta.getBarColorHasGradient());
                info.setBarCellInfo(bci);
            }

            /*******************************************************************
             * Set preferred column width.
             ******************************************************************/
            int pixelsPerChar = AppUtil.getPixelsPerChar(UserUtil.getUserLocale());
            TableBarCellMetadata barMeta = meta.getTableBarCellMetadata();
            if (barMeta != null && barMeta.getFormattedMaxColVal() != null) {
                // Bar columns get twice the pixel width of their formatted maximum value. Example:
                // at 7 pixels per character, a maximum of "1,000" gives 5*7*2 = 70; the label
                // "Claims" needs 6*7 = 42, so 70 stays, and the 150 floor then raises it to 150.
                info.setWidth(barMeta.getFormattedMaxColVal().length() * pixelsPerChar * 2);
            }
            int labelWidth = label.length() * pixelsPerChar;
            if (info.getWidth() < labelWidth) {
                info.setWidth(labelWidth);
            }

            // Keep every column at least 150 pixels wide.
            if (info.getWidth() < 150) {
                info.setWidth(150);
            }

            addColumn(info);
        }
    }

    @Override
    public Object getColumnValue(Object row, int id) {

        // Negative ids have no value in the row.
        if (id >= 0)
            return ((Row) row).getColumnValue(id + 1);
        else
            return null;

    }

    public List getColumnMetadata() {
        return tableColumnMetadata;
    }
    
    public int getLabelColumnIndex()
    {
    	return labelColumnIndex;
    }

    private int getColumnAlignment(TableColumnMetadata colMeta) {
        InputFieldType type = colMeta.getType();
        // Date and numeric columns align right; every other type aligns left.
        if (InputFieldType.isDateType(type) || InputFieldType.isNumericType(type)) {
            return SWT.RIGHT;
        } else
            return SWT.LEFT;
    }
}
