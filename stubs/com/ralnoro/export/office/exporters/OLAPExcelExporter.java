package com.ralnoro.export.office.exporters;

import java.io.OutputStream;
import java.util.Locale;

import com.ralnoro.export.office.ExcelDirectives;
import com.ralnoro.export.office.ExportUtil;
import com.ralnoro.export.office.writers.ExcelWriter;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.OLAPUtil;
import com.ralnoro.storage.olap.ResultSetInterface;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.util.UncheckedException;

/**
 * Stand-in for the platform's Office exporter of an OLAP result set (outside code): the sheet's
 * headers, a row a level of the column axis (its members' labels above the cells), a row a tuple of
 * the row axis (its members' labels, then its cells), and the footers.
 */
public class OLAPExcelExporter extends ExcelExporter {

    private OLAPExcelExporter() {
    }

    public static void writeToStream(OLAPWriteParameters parameters) {
        ExcelWriter writer = parameters.getWriter();
        String[] headers = parameters.getHeaders();
        writeSheetHeaders(0, headers, writer);
        int row = (headers != null && headers.length > 0) ? headers.length + 1 : 0;
        try {
            ResultSetInterface model = (ResultSetInterface) parameters.getModel();
            ResultSetMetadataInterface metadata = model.getResultSetMetadata();
            AxisInterface columns = null;
            AxisInterface rows = null;
            for (AxisInterface axis : metadata.getAxes(0, -1)) {
                if (axis != null && axis.getAxisNumber() == 0) {
                    columns = axis;
                } else if (axis != null && axis.getAxisNumber() == 1) {
                    rows = axis;
                }
            }
            int nColumns = columns.getTupleCount();
            int rowDepth = rows != null && rows.getAxisHeaders() != null ? rows.getAxisHeaders().length : 0;
            int columnDepth = columns.getAxisHeaders() != null ? columns.getAxisHeaders().length : 0;
            for (int level = 0; level < columnDepth; level++, row++) {
                if (rowDepth > 0) {
                    writer.write(columns.getAxisHeaders()[level], row, rowDepth - 1);
                }
                for (int c = 0; c < nColumns; c++) {
                    writer.write(label(columns.getTuple(c).getElements(0, -1), level, c, parameters.isRepeatLabels()), row, rowDepth + c);
                }
            }
            for (int level = 0; level < rowDepth; level++) {
                writer.write(rows.getAxisHeaders()[level], row, level);
            }
            row++;
            int nRows = rows != null ? rows.getTupleCount() : 1;
            int[] boundaries = ExportUtil.getBoundaries(parameters.getStartRow(), parameters.getRowCount(), nRows);
            for (int r = boundaries[0]; r <= boundaries[1]; r++, row++) {
                for (int level = 0; level < rowDepth; level++) {
                    writer.write(label(rows.getTuple(r).getElements(0, -1), level, r, parameters.isRepeatLabels()), row, level);
                }
                for (int c = 0; c < nColumns; c++) {
                    long ordinal = OLAPUtil.calculateCellOrdinal(metadata, new int[] { c, r });
                    Object value = model.getCells(ordinal, ordinal)[0];
                    ExcelDirectives directives = ExportUtil.getExcelXMLNumericFormattingDirective(value, null, java.sql.Types.DECIMAL,
                            parameters.getLocale(), null, false, "General");
                    if (directives.missing) {
                        continue;
                    }
                    if (directives.treatAsText) {
                        writer.write(ExportUtil.getObjectToStringTransform(parameters.getLocale()).transform(value).toString(), row, rowDepth + c);
                    } else {
                        writer.write(directives.value, row, rowDepth + c, parameters.isRawData() ? null : directives.format);
                    }
                }
            }
        } catch (OLAPException e) {
            throw new UncheckedException(e, null);
        }
        writeSheetFooters(row, parameters.getFooters(), writer);
        writer.save(parameters.getOutputStream());
    }

    /** The label of the element at the level, blank where labels are not repeated and the member began at an earlier tuple. */
    private static String label(TupleElementInterface[] elements, int level, int tupleIndex, boolean repeatLabels) throws OLAPException {
        if (level >= elements.length || elements[level] == null) {
            return "";
        }
        if (!repeatLabels && elements[level].getMinimumCoordinate() != tupleIndex) {
            return "";
        }
        String label = elements[level].getLabel();
        return label != null ? label.trim() : "";
    }

    /** The parameters of an OLAP export: those of every export and whether labels repeat. */
    public static class OLAPWriteParameters extends ExcelExporter.WriteParameters {
        private final boolean repeatLabels;

        public OLAPWriteParameters(Object model, OutputStream outputStream, ExcelWriter writer, int startRow, int rowCount, boolean isRawData,
                boolean repeatLabels, Locale locale, String[] headers, String[] footers, boolean isAutosizeColumnToFitHeader) {
            super(model, outputStream, writer, startRow, rowCount, isRawData, locale, headers, footers, isAutosizeColumnToFitHeader);
            this.repeatLabels = repeatLabels;
        }

        public boolean isRepeatLabels() {
            return repeatLabels;
        }
    }
}
