package com.ralnoro.export.office;

import java.sql.Types;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.table.TableModel;

import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleElementType;
import com.ralnoro.util.transforms.ObjectToStringTransform;

/** Stand-in for the platform's Office export helpers (outside code): the members that the risk mid tier calls. */
public class ExportUtil {

    /** The locale of a result set's data: the default locale, as the result sets here carry none. */
    public static Locale getDataLocale(ResultSetInterface resultSet) {
        return Locale.getDefault();
    }

    /** The first and last (inclusive) of rowCount rows (-1 for all) from startRow among total rows. */
    public static int[] getBoundaries(int startRow, int rowCount, int total) {
        int first = (startRow >= total || startRow < 0) ? 0 : startRow;
        int last = (rowCount == -1 || first + rowCount > total) ? total - 1 : first + rowCount - 1;
        return new int[] { first, last };
    }

    /**
     * How a value goes into a cell: missing where there is none, a number (a Number, or text that
     * reads as one) in the Excel format given ("General" where none is), else its text.
     */
    public static ExcelDirectives getExcelXMLNumericFormattingDirective(Object rawValue, Object format, int dataType, Locale locale,
            Object formattedValue, boolean exportAsTextIfCustomFormatted, String excelFormat) {
        ExcelDirectives directives = new ExcelDirectives();
        if (rawValue == null) {
            directives.missing = true;
            return directives;
        }
        double value;
        if (rawValue instanceof Number) {
            value = ((Number) rawValue).doubleValue();
        } else {
            try {
                value = Double.parseDouble(rawValue.toString().trim());
            } catch (NumberFormatException e) {
                directives.treatAsText = true;
                return directives;
            }
        }
        if (Double.isNaN(value)) {
            directives.missing = true;
        } else if (exportAsTextIfCustomFormatted && format != null) {
            directives.treatAsText = true;
        } else {
            directives.value = value;
            directives.format = excelFormat != null ? excelFormat : "General";
        }
        return directives;
    }

    public static ObjectToStringTransform getObjectToStringTransform(Locale locale) {
        return new ObjectToStringTransform(locale);
    }

    /** The name of the measure element of the axis's tuple at the index, or null where it has none. */
    public static String getMeasureName(AxisInterface axis, int tupleIndex) {
        try {
            if (tupleIndex < axis.getTupleCount()) {
                for (TupleElementInterface element : axis.getTuple(tupleIndex).getElements(0, -1)) {
                    if (element != null && element.getType() == TupleElementType.MEASURE) {
                        return element.getName();
                    }
                }
            }
        } catch (OLAPException e) {
            return null;
        }
        return null;
    }

    /** Every column of the model. */
    public static int[] getColumnIndexes(TableModel model) {
        int[] columns = new int[model.getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = i;
        }
        return columns;
    }

    /** The export information of the columns: numeric columns (by their class) in "General", the others as text. */
    public static Map<Integer, DataItemExportInfo> getColumnsInfo(TableModel model, int[] columns, Locale locale) {
        Map<Integer, DataItemExportInfo> info = new LinkedHashMap<Integer, DataItemExportInfo>();
        for (int column : columns) {
            DataItemExportInfo item = new DataItemExportInfo();
            boolean numeric = column < model.getColumnCount() && Number.class.isAssignableFrom(model.getColumnClass(column));
            item.dataType = numeric ? Types.DOUBLE : -1;
            item.excelFormat = "General";
            info.put(Integer.valueOf(column), item);
        }
        return info;
    }
}
