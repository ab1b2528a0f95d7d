package com.ralnoro.export.office;

import java.util.*;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.ResultSetInterface;
import javax.swing.table.TableModel;

/** Stand-in for the platform's com.ralnoro.export.office class of that name (outside code): the members that the risk mid tier calls. */
public class ExportUtil {
    public static Locale getDataLocale(ResultSetInterface resultSetInterface0) {
        return null;
    }
    public static int[] getBoundaries(int a0, int a1, int a2) {
        return null;
    }
    public static ExcelDirectives getExcelXMLNumericFormattingDirective(Object object0, Object object1, int a2, Locale locale3, Object object4, boolean a5, String string6) {
        return null;
    }
    public static Object getObjectToStringTransform(Locale locale0) {
        return null;
    }
    public static String getMeasureName(AxisInterface axisInterface0, int a1) {
        return null;
    }
    public static ExcelDirectives getExcelXMLNumericFormattingDirective(Object object0, Object object1, int a2, Locale locale3, String string4, boolean a5, String string6) {
        return null;
    }
    public static int[] getColumnIndexes(TableModel tableModel0) {
        return null;
    }
    public static Map<Integer, DataItemExportInfo> getColumnsInfo(TableModel tableModel0, int[] a1, Locale locale2) {
        return new LinkedHashMap<>();
    }
}
