package com.ralnoro.export.office.exporters;

import java.io.OutputStream;
import java.util.Locale;

import com.ralnoro.export.office.writers.ExcelWriter;

/** Stand-in for the platform's base of the Office Excel exporters (outside code): the members that the risk mid tier calls. */
public class ExcelExporter {

    protected ExcelExporter() {
    }

    /** Writes the sheet's header lines, one a row, from the row given. */
    protected static void writeSheetHeaders(int rowIndex, String[] headers, ExcelWriter writer) {
        for (int i = 0; headers != null && i < headers.length; i++) {
            writer.write(headers[i], rowIndex + i, 0);
        }
    }

    /** Writes the sheet's footer lines, one a row, after a blank row below the row given. */
    protected static void writeSheetFooters(int rowIndex, String[] footers, ExcelWriter writer) {
        for (int i = 0; footers != null && i < footers.length; i++) {
            writer.write(footers[i], rowIndex + 1 + i, 0);
        }
    }

    /** What an export writes: its model, stream, writer, rows and settings. */
    public static class WriteParameters {
        private final Object model;
        private final OutputStream outputStream;
        private final ExcelWriter writer;
        private final int startRow;
        private final int rowCount;
        private final boolean rawData;
        private final Locale locale;
        private final String[] headers;
        private final String[] footers;
        private final boolean autosizeColumnToFitHeader;

        public WriteParameters(Object model, OutputStream outputStream, ExcelWriter writer, int startRow, int rowCount, boolean isRawData,
                Locale locale, String[] headers, String[] footers, boolean isAutosizeColumnToFitHeader) {
            this.model = model;
            this.outputStream = outputStream;
            this.writer = writer;
            this.startRow = startRow;
            this.rowCount = rowCount;
            this.rawData = isRawData;
            this.locale = locale;
            this.headers = headers;
            this.footers = footers;
            this.autosizeColumnToFitHeader = isAutosizeColumnToFitHeader;
        }

        public Object getModel() {
            return model;
        }

        public OutputStream getOutputStream() {
            return outputStream;
        }

        public ExcelWriter getWriter() {
            return writer;
        }

        public int getStartRow() {
            return startRow;
        }

        public int getRowCount() {
            return rowCount;
        }

        public boolean isRawData() {
            return rawData;
        }

        public Locale getLocale() {
            return locale;
        }

        public String[] getHeaders() {
            return headers;
        }

        public String[] getFooters() {
            return footers;
        }

        public boolean isAutosizeColumnToFitHeader() {
            return autosizeColumnToFitHeader;
        }
    }
}
